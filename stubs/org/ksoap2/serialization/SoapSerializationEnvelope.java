// Replacement for the ksoap2 class of the same name: holds the outgoing SoapObject and hands
// back the result (or throws the fault) that HttpTransportSE read.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** true: parameters are written qualified with the method's namespace, as .NET expects. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first child of the reply's &lt;Method&gt;Response element as a SoapPrimitive, or null
	 * when nothing was received. Throws the SoapFault when the reply was a fault.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}
}
