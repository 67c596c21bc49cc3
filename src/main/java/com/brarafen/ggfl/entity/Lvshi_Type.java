package com.brarafen.ggfl.entity;

/**
 * A lawyer service area, shown in the area spinner of LsFragment.
 */
public class Lvshi_Type {

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
