/*
 * Holds two nullable Integer states and moves them through a Parcel: writeToParcel writes them in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which party functions the current unit has switched on (1 = on): membership dues and party life.
 * Passed to the party screen as a Parcelable extra.
 */
public class PartyFunctionResponseData implements Parcelable {
    private Integer commyDuesEnableState;
    private Integer commyLifeEnableState;

    public PartyFunctionResponseData(Integer commyDuesEnableState, Integer commyLifeEnableState) {
        this.commyDuesEnableState = commyDuesEnableState;
        this.commyLifeEnableState = commyLifeEnableState;
    }

    protected PartyFunctionResponseData(Parcel in) {
        // The reads must follow the write order in writeToParcel; swapping them would silently
        // exchange the two states.
        commyDuesEnableState = (Integer) in.readValue(Integer.class.getClassLoader());
        commyLifeEnableState = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Integer getCommyDuesEnableState() {
        return commyDuesEnableState;
    }

    public Integer getCommyLifeEnableState() {
        return commyLifeEnableState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag, so a null Integer comes back as null rather than 0.
        dest.writeValue(commyDuesEnableState);
        dest.writeValue(commyLifeEnableState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, so renaming
     * or removing it breaks unparcelling.
     */
    public static final Creator<PartyFunctionResponseData> CREATOR = new Creator<PartyFunctionResponseData>() {
        @Override
        public PartyFunctionResponseData createFromParcel(Parcel in) {
            return new PartyFunctionResponseData(in);
        }

        @Override
        public PartyFunctionResponseData[] newArray(int size) {
            return new PartyFunctionResponseData[size];
        }
    };
}
