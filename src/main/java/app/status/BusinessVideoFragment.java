/*
 * Lists the .mp4 files of the Business statuses folder, tagged type 2.
 */
package app.status;

/** WhatsApp Business's video statuses. */
public class BusinessVideoFragment extends StatusFragment {
    public BusinessVideoFragment() {
        super(STORAGE + "WhatsApp Business/Media/.Statuses", 2, ".mp4");
    }
}
