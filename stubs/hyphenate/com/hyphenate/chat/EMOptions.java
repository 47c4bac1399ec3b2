// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMOptions, passed to EMClient.init.
// The in-process client has no server, app key or push to configure.
package com.hyphenate.chat;

public class EMOptions {
}
