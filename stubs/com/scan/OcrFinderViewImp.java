// Stand-in for the OCR SDK's finder callback: asked to recognise what is in the frame.
package com.scan;

public interface OcrFinderViewImp {
	void identify();
}
