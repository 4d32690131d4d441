// Stand-in for the ADX ad SDK's bid entity: one local splash bid with one image asset and no image address.
package com.lannevel.adx.sdk.entity;

import java.util.Collections;
import java.util.List;

public class AdItem {

    public static class Bid {
        private final Admnative admnative = new Admnative();

        public String getExtraInfo() {
            return null;
        }

        public int getAction() {
            return 0;
        }

        public String getUuid() {
            return "local_splash";
        }

        public long getSlotWaitTime() {
            return 3000;
        }

        public String getSlotId() {
            return "splash";
        }

        public Admnative getAdmnative() {
            return admnative;
        }

        public static class Admnative {
            private final List<Assets> assets = Collections.singletonList(new Assets());

            public List<Assets> getAssets() {
                return assets;
            }

            public static class Assets {
                private final Img img = new Img();

                public Img getImg() {
                    return img;
                }

                public Img getImg2() {
                    return null;
                }

                public static class Img {
                    public String getUrl() {
                        return null;
                    }
                }
            }
        }
    }
}
