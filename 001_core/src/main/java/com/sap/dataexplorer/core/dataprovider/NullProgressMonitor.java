package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.common.ProgressMonitor;

/**
 * Progress monitor not showing anything.
 * 
 * 
 */
public class NullProgressMonitor implements ProgressMonitor {

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.common.ProgressMonitor#isCanceled()
     */
    @Override
    public boolean isCanceled() {
        // Never reports cancellation, so work given this monitor always runs to completion. The
        // message and log methods discard their input.
        return false;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.common.ProgressMonitor#setMessage(java.lang.String, int, int)
     */
    @Override
    public void setMessage(String message, int step, int total) {
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.common.ProgressMonitor#log(java.lang.String)
     */
    @Override
    public void log(String message) {
    }

}
