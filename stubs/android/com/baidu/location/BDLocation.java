// Stand-in for Baidu location SDK's BDLocation: one location result. A failed result has no
// address parts (all null).
package com.baidu.location;

public class BDLocation {
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String adCode;

    BDLocation(String country, String province, String city, String district, String street, String adCode) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.adCode = adCode;
    }

    /**
     * The address parts joined, or null for a failed result.
     */
    public String getAddrStr() {
        if (province == null && city == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{country, province, city, district, street}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }
}
