package com.elvivo.sanomalehdet;

/**
 * One paper as the lists show it: its display name, its web address and, where a list sets one,
 * its index in lists.names as the tag.
 */
public class newspapersClass {

    private String name;
    private String address;
    private int tag;

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
