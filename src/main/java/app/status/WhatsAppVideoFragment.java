/*
 * Lists the .mp4 files in WHATSAPP_STATUSES, newest first, as type 0.
 */
package app.status;

/** WhatsApp's video statuses. */
public class WhatsAppVideoFragment extends StatusFragment {
    public WhatsAppVideoFragment() {
        super(WHATSAPP_STATUSES, 0, ".mp4");
    }
}
