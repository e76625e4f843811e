// Stand-in for the Getui push SDK (not served here): a notification event; the app reads nothing
// from it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
