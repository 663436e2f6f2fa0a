/*
 * Models a three-level area tree: each SupportProvince lists SupportCity entries through sub, and
 * each city lists SupportCounty entries through its own sub. A province carries no id or name
 * here, only its cities. The two Flag classes pair a city or county with a target boolean. They
 * are the only mutable types in the file, so list code can mark an entry selected without changing
 * the area data itself.
 */
package com.vb.nongjia.model;

import java.io.Serializable;
import java.util.List;

/**
 * The supported areas: provinces, their cities and the cities' counties. The two Flag classes
 * wrap a city or county with whether ChangeZoonActivity shows it selected.
 */
public class SupportAreaModel extends BaseModel {
    private List<SupportProvince> data;

    public List<SupportProvince> getData() {
        return data;
    }

    public static class SupportProvince implements Serializable {
        /**
         * An unset sub stays null, so walking the tree needs a null check at each level.
         */
        private List<SupportCity> sub;

        public List<SupportCity> getSub() {
            return sub;
        }
    }

    public static class SupportCity implements Serializable {
        private String id;
        private String name;
        private List<SupportCounty> sub;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SupportCounty> getSub() {
            return sub;
        }
    }

    public static class SupportCounty implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class SupportCityFlag implements Serializable {
        private SupportCity supportCity;
        /**
         * target defaults to false. To move the selection, clear the old flag and set the new one,
         * because nothing here limits how many entries are marked.
         */
        private boolean target;

        public SupportCity getSupportCity() {
            return supportCity;
        }

        public void setSupportCity(SupportCity supportCity) {
            this.supportCity = supportCity;
        }

        public boolean isTarget() {
            return target;
        }

        public void setTarget(boolean target) {
            this.target = target;
        }
    }

    public static class SupportCountyFlag implements Serializable {
        private SupportCounty supportCounty;
        /**
         * Same false default and the same rule as SupportCityFlag's target.
         */
        private boolean target;

        public SupportCounty getSupportCounty() {
            return supportCounty;
        }

        public void setSupportCounty(SupportCounty supportCounty) {
            this.supportCounty = supportCounty;
        }

        public boolean isTarget() {
            return target;
        }

        public void setTarget(boolean target) {
            this.target = target;
        }
    }
}
