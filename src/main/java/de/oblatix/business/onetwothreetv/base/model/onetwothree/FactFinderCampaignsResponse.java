/*
 * Adds the list of campaigns to the fields of BaseCustomerResponse; the list is null when the
 * reply has no campaigns key.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FactFinderCampaignsResponse extends BaseCustomerResponse {

    @SerializedName("campaigns")
    List<FactFinderCampaign> campaigns;

    public List<FactFinderCampaign> getCampaigns() {
        return this.campaigns;
    }

    public void setCampaigns(List<FactFinderCampaign> campaigns) {
        this.campaigns = campaigns;
    }

}
