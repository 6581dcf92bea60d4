package app.status;

/** The WhatsApp Business statuses saved from the status screen. */
public class BusinessStatusFragment extends StatusFragment {
    public BusinessStatusFragment() {
        super(SAVED + "WhatsAppBusiness/", 2, null);
    }
}
