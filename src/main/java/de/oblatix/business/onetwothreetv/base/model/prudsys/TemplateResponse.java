/*
 * Holds a template response that Gson fills from JSON, mapping the keys "box1", "box2" and
 * "global" onto two Box fields and a nested GlobalInfo through @SerializedName; setters let
 * callers fill or replace each part.
 */
package de.oblatix.business.onetwothreetv.base.model.prudsys;

import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.apis.Box;

import java.io.Serializable;

public class TemplateResponse implements Serializable {

    @SerializedName("box1")
    private Box box1;
    @SerializedName("box2")
    private Box box2;
    @SerializedName("global")
    private GlobalInfo global;


    public Box getBox1() {
        return box1;
    }

    public GlobalInfo getGlobal() {
        return global;
    }

    public void setBox1(Box box1) {
        this.box1 = box1;
    }

    public void setBox2(Box box2) {
        this.box2 = box2;
    }

    public void setGlobal(GlobalInfo global) {
        this.global = global;
    }


    /**
     * Holds the "location" and "service" strings of the global block; as a non-static inner class,
     * each instance belongs to an enclosing TemplateResponse.
     */
    public class GlobalInfo implements Serializable {

        @SerializedName("location")
        String location;
        @SerializedName("service")
        String service;

        public String getService() {
            return service;
        }
    }

}
