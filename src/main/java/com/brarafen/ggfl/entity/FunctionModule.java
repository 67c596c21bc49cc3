/*
 * Serializable holder for one module entry: an int id, an int icon, a name and the optional
 * strings type and zixun, with three constructors that differ in which optional strings they fill.
 */
package com.brarafen.ggfl.entity;

import java.io.Serializable;

/**
 * 栏目实体类
 */

public class FunctionModule implements Serializable {

    private int id;

    private int icon;

    private String name;

    private String zixun;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type and zixun stay null.
     */
    public FunctionModule(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    /**
     * type comes before zixun here; swapping the two String arguments still compiles, so callers
     * must keep the order.
     */
    public FunctionModule( int id,int icon,String name,String type,String zixun) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.type = type;
        this.zixun = zixun;
    }

    /**
     * type stays null until setType is called.
     */
    public FunctionModule( int id,int icon,String name,String zixun) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.zixun = zixun;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZixun() {
        return zixun;
    }

    public void setZixun(String zixun) {
        this.zixun = zixun;
    }
}
