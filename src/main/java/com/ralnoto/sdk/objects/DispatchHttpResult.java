/*
 * Wraps a dispatch answer as a result code plus a list of Dispatch entries. Dispatch equality and
 * hashing look only at domain, ip and the two ports, so model, did and newPlatform never make two
 * entries differ. deepCopy duplicates a single entry completely, while copy(DispatchHttpResult)
 * duplicates the list but keeps the same Dispatch objects.
 */
package com.ralnoto.sdk.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The stream servers the dispatch server assigned to a device: a result code (256 on success)
 * and the list of servers to try in order.
 */
public class DispatchHttpResult {
    private int result;
    /**
     * May be null: the no-argument constructor leaves it null, and copy keeps null as null rather
     * than making an empty list.
     */
    private List<Dispatch> dispatchList;

    /** One assigned stream server: its domain and/or IP and its call and transfer ports. */
    public static class Dispatch {
        private String model;
        private String domain;
        private String ip;
        private int callPort;
        private int transPort;
        private int did;
        private boolean newPlatform;

        public Dispatch() {
        }

        /**
         * Leaves did at 0 and newPlatform false; deepCopy fills them in afterwards.
         */
        public Dispatch(String model, String domain, String ip, int callPort, int transPort) {
            this.model = model;
            this.domain = domain;
            this.ip = ip;
            this.callPort = callPort;
            this.transPort = transPort;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getCallPort() {
            return callPort;
        }

        public void setCallPort(int callPort) {
            this.callPort = callPort;
        }

        public int getTransPort() {
            return transPort;
        }

        public void setTransPort(int transPort) {
            this.transPort = transPort;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public void setNewPlatform(boolean newPlatform) {
            this.newPlatform = newPlatform;
        }

        /**
         * Builds through the five-argument constructor, then assigns did and newPlatform directly
         * because that constructor does not take them, so every field of the copy ends up equal to
         * this one's.
         */
        public Dispatch deepCopy() {
            Dispatch copy = new Dispatch(model, domain, ip, callPort, transPort);
            copy.did = did;
            copy.newPlatform = newPlatform;
            return copy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Dispatch)) {
                return false;
            }
            Dispatch d = (Dispatch) o;
            // Compares the ports as ints and the strings null-safely, so two entries with null
            // domains and the same ip and ports are equal; hashCode uses the same four fields to
            // stay consistent with this.
            return callPort == d.callPort && transPort == d.transPort && Objects.equals(domain, d.domain) && Objects.equals(ip, d.ip);
        }

        @Override
        public int hashCode() {
            return Objects.hash(domain, ip, callPort, transPort);
        }

        @Override
        public String toString() {
            return "Dispatch{domain=" + domain + ", ip=" + ip + ", callPort=" + callPort + ", transPort=" + transPort + "}";
        }
    }

    public DispatchHttpResult() {
    }

    public DispatchHttpResult(int result, List<Dispatch> dispatchList) {
        this.result = result;
        this.dispatchList = dispatchList;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<Dispatch> getDispatchList() {
        return dispatchList;
    }

    public void setDispatchList(List<Dispatch> dispatchList) {
        this.dispatchList = dispatchList;
    }

    /** Takes over the result and a copy of the list of another result. */
    public void copy(DispatchHttpResult other) {
        if (other == null) {
            return;
        }
        result = other.result;
        // A new ArrayList, so adding or removing on either list leaves the other alone; the
        // Dispatch elements are still shared, so setIp on one shows through both.
        dispatchList = other.dispatchList == null ? null : new ArrayList<>(other.dispatchList);
    }

    @Override
    public String toString() {
        return "DispatchHttpResult{result=" + result + ", dispatchList=" + dispatchList + "}";
    }
}
