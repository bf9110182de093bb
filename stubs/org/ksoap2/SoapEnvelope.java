// Replacement for the ksoap2 class of the same name: SOAP version constants and the
// request/reply bodies shared with HttpTransportSE.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final int VER11 = 110;
	/** Namespace of the SOAP 1.1 envelope. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request, normally a SoapObject. */
	public Object bodyOut;
	/** What the last call received: a SoapPrimitive result, a SoapFault, or null. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
