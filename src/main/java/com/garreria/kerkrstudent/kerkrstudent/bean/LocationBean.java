/*
 * Models the location table: a province with its cities, plus two small pairs that hold a chosen
 * province and city by name or by code. None of these extends BaseResp, as they are not server
 * answers with a code.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A province with its cities, as the location table lists them.
 */
public class LocationBean {

    private String id;
    private String name;
    private List<CityBean> city;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<CityBean> getCity() {
        return city;
    }

    /**
     * The name, as a list of provinces shows it.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * A city holds only its code and name, with no link back to its province.
     */
    public static class CityBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The names of a province and one of its cities.
     */
    public static class LocationPair {
        private String pName;
        private String cName;

        /**
         * Takes the province name first, then the city name. Both are fixed from here on, as there
         * are no setters.
         */
        public LocationPair(String pName, String cName) {
            this.pName = pName;
            this.cName = cName;
        }

        public String getpName() {
            return pName;
        }

        public String getcName() {
            return cName;
        }
    }

    /**
     * The codes of a province and one of its cities.
     */
    public static class LocationCodePair {
        private String pId;
        private String cId;

        /**
         * Takes the province code first, then the city code, fixed as in LocationPair.
         */
        public LocationCodePair(String pId, String cId) {
            this.pId = pId;
            this.cId = cId;
        }

        public String getpId() {
            return pId;
        }

        public String getcId() {
            return cId;
        }
    }
}
