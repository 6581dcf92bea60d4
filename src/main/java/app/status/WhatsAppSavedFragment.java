package app.status;

/** The WhatsApp statuses saved from the status screen. */
public class WhatsAppSavedFragment extends StatusFragment {
    public WhatsAppSavedFragment() {
        super(SAVED + "WhatsApp/", 0, null);
    }
}
