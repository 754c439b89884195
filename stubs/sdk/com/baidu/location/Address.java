// Stands in for the Baidu location SDK's Address (com.baidu.location): the address part of a fix.
package com.baidu.location;

/**
 * Where a fix is, in words. address is the whole line: country, province, city (left out where it
 * repeats the province, as for a municipality), district and street. Fields are null when the fix
 * carries no address.
 */
public class Address {

    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String address;

    private Address(Builder builder) {
        country = builder.country;
        province = builder.province;
        city = builder.city;
        district = builder.district;
        street = builder.street;
        if (province == null && city == null && district == null && street == null) {
            address = null;
        } else {
            StringBuilder line = new StringBuilder();
            append(line, country);
            append(line, province);
            if (city != null && !city.equals(province)) {
                append(line, city);
            }
            append(line, district);
            append(line, street);
            address = line.toString();
        }
    }

    private static void append(StringBuilder line, String part) {
        if (part != null) {
            line.append(part);
        }
    }

    public static class Builder {
        private String country;
        private String province;
        private String city;
        private String district;
        private String street;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
