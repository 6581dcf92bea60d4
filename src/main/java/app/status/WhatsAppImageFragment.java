/*
 * Lists the .jpg files in WHATSAPP_STATUSES, newest first, as type 0.
 */
package app.status;

/** WhatsApp's image statuses. */
public class WhatsAppImageFragment extends StatusFragment {
    public WhatsAppImageFragment() {
        super(WHATSAPP_STATUSES, 0, ".jpg");
    }
}
