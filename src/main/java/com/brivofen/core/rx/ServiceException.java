/*
 * Checked exception whose message DialogSubscriber shows when the network is available.
 */
package com.brivofen.core.rx;

public class ServiceException extends Exception {
}
