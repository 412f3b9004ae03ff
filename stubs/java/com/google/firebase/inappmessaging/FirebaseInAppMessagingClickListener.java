// Stand-in for Firebase In-App Messaging's click listener type. The stand-in shows no messages, so it
// reports no clicks and the type needs no members.
package com.google.firebase.inappmessaging;

public interface FirebaseInAppMessagingClickListener {
}
