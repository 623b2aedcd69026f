/*
 * Holds source, medium and campaign lowercased, with each null stored as an empty string.
 */
package user;

public class TrackingParams {
    public String source;
    public String medium;
    public String campaign;

    public TrackingParams(String source, String medium, String campaign) {
        this.source = (source != null) ? source.toLowerCase() : "";
        this.medium = (medium != null) ? medium.toLowerCase() : "";
        this.campaign = (campaign != null) ? campaign.toLowerCase() :"";
    }
}
