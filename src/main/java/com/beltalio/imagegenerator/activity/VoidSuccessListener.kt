/*
 * Empty success callback for the topic subscription in MainActivity; the Void result carries
 * nothing to read.
 */
package com.beltalio.imagegenerator.activity

import com.google.android.gms.tasks.OnSuccessListener

class VoidSuccessListener : OnSuccessListener<Void?> {
    override fun onSuccess(unused: Void?) {
    }
}
