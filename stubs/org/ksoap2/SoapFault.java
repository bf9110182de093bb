// Replacement for the ksoap2 class of the same name: a SOAP Fault received from the server,
// thrown by SoapSerializationEnvelope.getResponse(); its message is the faultstring.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
