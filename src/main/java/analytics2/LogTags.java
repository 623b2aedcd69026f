/*
 * Shared constant TAG, computed once by i_2.a from this interface.
 */
package analytics2;

import com.salesforce.marketingcloud.i_2;

public interface LogTags {
    String TAG = i_2.a(LogTags.class);
}
