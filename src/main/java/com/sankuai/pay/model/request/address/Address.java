/*
 * Holds one postal address as a JSON bean, with numeric province, city and district ids alongside
 * their display names, contact details and a default flag. Gson maps the fields by name, except
 * that two of them are renamed to the JSON keys "phone" and "default". The default flag is an int
 * code that isDefault interprets, while defaultChecked is a separate boolean that no method here
 * ties to it.
 */
package com.sankuai.pay.model.request.address;

import com.sankuai.model.JsonBean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class Address implements Serializable {

    private long id;
    private String name;
    @SerializedName("phone")
    private String phoneNumber;
    private long province;
    private long city;
    private long district;
    private String zipcode;
    private String address;
    /**
     * Read and written under the JSON key "default"; 0 marks the default address, so the initial 1
     * leaves a new instance non-default unless the payload or setDefault says otherwise.
     */
    @SerializedName("default")
    private int isDefault = 1;
    private boolean defaultChecked;
    private String provinceName;
    private String cityName;
    private String districtName;

    public Address() {
    }

    public String getAddress() {
        return address;
    }

    public long getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns the raw int code, whereas isDefault turns that code into a boolean.
     */
    public int getDefault() {
        return isDefault;
    }

    public long getDistrict() {
        return district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Joins the three names with no separator, so "A", "B", "C" gives "ABC"; a null part appears
     * as the text "null".
     */
    public String getRegionName() {
        return provinceName + cityName + districtName;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * True only when the code is 0; the initial 1 or any other value gives false.
     */
    public boolean isDefault() {
        return isDefault == 0;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Takes the raw code, so pass 0 to mark the address as default.
     */
    public void setDefault(int aDefault) {
        isDefault = aDefault;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public void setDistrict(long district) {
        this.district = district;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvince(long province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String toString() {
        // Leaves out defaultChecked and the province, city and district names.
        return "Address{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", province=" + province +
                ", city=" + city +
                ", district=" + district +
                ", zipcode='" + zipcode + '\'' +
                ", address='" + address + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
