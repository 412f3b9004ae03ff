/*
 * Declares the two callbacks for scheduling and dispatching a campaign request.
 */
package startup;

import requests.CampaignRequest;

public interface CampaignListener {
    void schedule(CampaignRequest request, int i, boolean inValidCampaign);

    void dispatch(CampaignRequest request, int i);
}
