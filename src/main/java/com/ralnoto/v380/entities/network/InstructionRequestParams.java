/*
 * Holds a device id, a product id and a sub-product id that never change after construction.
 * Instances compare by those three values, so they can serve as keys in hash maps and sets.
 */
package com.ralnoto.v380.entities.network;

import java.util.Objects;

/**
 * Which camera's instructions are asked for: device id, product (model) and sub-product id; the
 * last two may be null.
 */
public class InstructionRequestParams {
    private final String dev_id;
    private final String pid;
    private final String spid;

    public InstructionRequestParams(String devId, String pid, String spid) {
        this.dev_id = devId;
        this.pid = pid;
        this.spid = spid;
    }

    public String getDev_id() {
        return dev_id;
    }

    public String getPid() {
        return pid;
    }

    public String getSpid() {
        return spid;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof InstructionRequestParams)) {
            return false;
        }
        InstructionRequestParams other = (InstructionRequestParams) o;
        // Objects.equals treats two nulls as equal, so two params with the same dev_id and null
        // pid and spid match.
        return Objects.equals(dev_id, other.dev_id) && Objects.equals(pid, other.pid) && Objects.equals(spid, other.spid);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal params always share a hash
        // code.
        return Objects.hash(dev_id, pid, spid);
    }
}
