/*
 * Wraps under data everything one farm detail needs: collection state, location and contact in
 * poi_info, person fields, introduction, labels, concessions, nearby scenes and a share card.
 * Every nested class exposes its fields only through getters and implements Serializable, so the
 * DataBean can be passed in an Intent extra. Lists and nested objects are null when their key is
 * absent, while booleans and doubles fall back to false and 0.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one farm (merchant) as DetailActivity shows it.
 */
public class MerchantModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Read through is_collect(); false both when the farm is not collected and when the key is
         * missing.
         */
        private boolean is_collect;
        /**
         * Location and contact sit one level down: coordinates in lnglat, street text in
         * address.detail_address, plus phone and price.
         */
        private PoiInfoBean poi_info;
        private String pano_thumbnail;
        private String entity_id;
        private String role;
        private String name;
        private String merchant_nm;
        private String portrait;
        private String introduction;
        /**
         * One entry per label this farm has; each pairs a label value with a label_id, so a list
         * with two entries yields two distinct experiences.
         */
        private List<LabelBean> label_detail;
        /**
         * Each concession is a type name with its detail text, shown in the order received.
         */
        private List<ConcessionBean> concession;
        /**
         * Nearby scenes carry their own lat and lng flat on the bean, unlike the farm itself,
         * whose coordinates sit in poi_info.lnglat.
         */
        private List<ScenesAroundBean> scenes_around;
        private ShareInfoBean share_info;

        public boolean is_collect() {
            return is_collect;
        }

        public PoiInfoBean getPoi_info() {
            return poi_info;
        }

        public String getPano_thumbnail() {
            return pano_thumbnail;
        }

        public String getEntity_id() {
            return entity_id;
        }

        public String getRole() {
            return role;
        }

        public String getName() {
            return name;
        }

        public String getMerchant_nm() {
            return merchant_nm;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getIntroduction() {
            return introduction;
        }

        public List<LabelBean> getLabel_detail() {
            return label_detail;
        }

        public List<ConcessionBean> getConcession() {
            return concession;
        }

        public List<ScenesAroundBean> getScenes_around() {
            return scenes_around;
        }

        public ShareInfoBean getShare_info() {
            return share_info;
        }

        public static class PoiInfoBean implements Serializable {
            private LnglatBean lnglat;
            private AddressBean address;
            private String contact_phone;
            /**
             * Kept as a String, so any currency sign or range text arrives untouched; nothing here
             * parses it as a number.
             */
            private String price;

            public LnglatBean getLnglat() {
                return lnglat;
            }

            public AddressBean getAddress() {
                return address;
            }

            public String getContact_phone() {
                return contact_phone;
            }

            public String getPrice() {
                return price;
            }

            public static class LnglatBean implements Serializable {
                /**
                 * Doubles default to 0.0 when missing, so a farm without coordinates reads as lat
                 * 0, lng 0 rather than null.
                 */
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }

            public static class AddressBean implements Serializable {
                private String detail_address;

                public String getDetail_address() {
                    return detail_address;
                }
            }
        }

        /**
         * label is the farmLabel option value; label_id names the experience.
         */
        public static class LabelBean implements Serializable {
            private String label;
            private String label_id;

            public String getLabel() {
                return label;
            }

            public String getLabel_id() {
                return label_id;
            }
        }

        public static class ConcessionBean implements Serializable {
            private String type_name;
            private String detail;

            public String getType_name() {
                return type_name;
            }

            public String getDetail() {
                return detail;
            }
        }

        public static class ScenesAroundBean implements Serializable {
            /**
             * Flat coordinates of the scene; like lnglat they read 0.0 when the keys are absent.
             */
            private double lat;
            private double lng;
            private String detail_address;
            private String long_title;
            private String thumbnail;
            /**
             * A preformatted String as received; the distance is not computed from lat and lng in
             * this class.
             */
            private String distance;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public String getDetail_address() {
                return detail_address;
            }

            public String getLong_title() {
                return long_title;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getDistance() {
                return distance;
            }
        }

        public static class ShareInfoBean implements Serializable {
            /**
             * Besides the card text, picture and url, this share card carries an app_id, which the
             * experience's share card lacks.
             */
            private String app_id;
            private String description;
            private String pic;
            private String title;
            private String url;

            public String getApp_id() {
                return app_id;
            }

            public String getDescription() {
                return description;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
