package app.status;

/** The GB WhatsApp statuses saved from the status screen. */
public class GBSavedFragment extends StatusFragment {
    public GBSavedFragment() {
        super(SAVED + "GWAActivity/", 1, null);
    }
}
