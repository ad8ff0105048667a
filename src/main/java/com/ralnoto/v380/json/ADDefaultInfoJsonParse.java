/*
 * Mirrors a nested reply, content → android → abroad or domestic → v380 and v380Pro strings, with
 * getters only. Any level can be null when not filled, so reading one string takes a null check at
 * each step, as in getContent().getAndroid().getDomestic().getV380().
 */
package com.ralnoto.v380.json;

/**
 * The ad SDK's default configuration file: per platform and market (abroad / domestic) the
 * configuration text for each app (V380, V380 Pro).
 */
public class ADDefaultInfoJsonParse {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public static class ContentData {
        private AndroidData android;

        public AndroidData getAndroid() {
            return android;
        }

        public static class AndroidData {
            private AbroadData abroad;
            private DomesticData domestic;

            public AbroadData getAbroad() {
                return abroad;
            }

            public DomesticData getDomestic() {
                return domestic;
            }
        }

        /**
         * Has the same two fields as DomesticData but is a separate type, so code that handles
         * either one must branch instead of sharing a single parameter type.
         */
        public static class AbroadData {
            private String v380;
            private String v380Pro;

            public String getV380() {
                return v380;
            }

            public String getV380Pro() {
                return v380Pro;
            }
        }

        public static class DomesticData {
            private String v380;
            private String v380Pro;

            public String getV380() {
                return v380;
            }

            public String getV380Pro() {
                return v380Pro;
            }
        }
    }
}
