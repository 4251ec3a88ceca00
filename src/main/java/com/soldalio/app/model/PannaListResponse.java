package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Panna numbers (the panna and sangam list calls); each call fills the lists it is about and
 * leaves the others null.
 */
public class PannaListResponse {

    @SerializedName("single_panna_list")
    public List<PannaItem> singlePannaList;

    @SerializedName("double_panna_list")
    public List<PannaItem> doublePannaList;

    @SerializedName("triple_panna_list")
    public List<PannaItem> triplePannaList;

    public static class PannaItem {
        @SerializedName("number")
        public String number;
    }
}
