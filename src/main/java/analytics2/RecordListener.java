/*
 * Single callback that receives a Media value through onRecord.
 */
package analytics2;

import push.message.Media;

public interface RecordListener {
    void onRecord(Media analytic);
}
