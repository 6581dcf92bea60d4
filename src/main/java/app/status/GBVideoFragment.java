package app.status;

/** GB WhatsApp's video statuses. */
public class GBVideoFragment extends StatusFragment {
    public GBVideoFragment() {
        super(STORAGE + "GBWhatsApp/Media/.Statuses", 1, ".mp4");
    }
}
