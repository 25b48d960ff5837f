/* Stand-in for the Adjust SDK's attribution (b.a.a.f_2): tracker token, tracker name, campaign, adid. */
package b.a.a;

public class f_2 {
    public String a;
    public String b_4;
    public String c;
    public String g;

    public f_2(String trackerToken, String trackerName, String campaign, String adid) {
        a = trackerToken;
        b_4 = trackerName;
        c = campaign;
        g = adid;
    }
}
