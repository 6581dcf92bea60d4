/*
 * Lists the .jpg files of the Business statuses folder, tagged type 2.
 */
package app.status;

/** WhatsApp Business's image statuses. */
public class BusinessImageFragment extends StatusFragment {
    public BusinessImageFragment() {
        super(STORAGE + "WhatsApp Business/Media/.Statuses", 2, ".jpg");
    }
}
