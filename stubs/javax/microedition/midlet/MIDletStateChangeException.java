/* Stand-in for the MIDP-on-Android layer's javax.microedition.midlet.MIDletStateChangeException. */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
