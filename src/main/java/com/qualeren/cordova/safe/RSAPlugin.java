/*
 * Declares no members, so all behaviour comes from CordovaPlugin.
 */
package com.qualeren.cordova.safe;

import org.apache.cordova.CordovaPlugin;

public class RSAPlugin extends CordovaPlugin {

}
