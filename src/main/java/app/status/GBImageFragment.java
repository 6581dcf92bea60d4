package app.status;

/** GB WhatsApp's image statuses. */
public class GBImageFragment extends StatusFragment {
    public GBImageFragment() {
        super(STORAGE + "GBWhatsApp/Media/.Statuses", 1, ".jpg");
    }
}
