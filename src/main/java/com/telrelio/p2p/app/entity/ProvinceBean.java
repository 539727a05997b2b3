/*
 * A province together with its cities, nested on two levels: each ProvinceBean owns a list of City
 * entries, and each City holds an id and a name. City also implements Serializable, because
 * serializing a province writes its cities list too.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市(assets/provinces)
 */
public class ProvinceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String proid;//省份id
    private String proname;//省份名称
    private List<City> cities;//城市

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * 城市
     */
    public static class City implements Serializable {

        /**
         * A city is identified by cityid, while cityname is the text shown for it.
         */
        private static final long serialVersionUID = 1L;

        private String cityid;//城市id
        private String cityname;//城市名称

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }
    }
}
