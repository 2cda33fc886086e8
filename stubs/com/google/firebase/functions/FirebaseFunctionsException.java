// Stand-in for Firebase Functions' FirebaseFunctionsException: the published names over the shrunk c.f.d.s.h_2.
package com.google.firebase.functions;

import c.f.d.s.h_2;

public class FirebaseFunctionsException extends h_2 {
    public enum Code { INVALID_ARGUMENT, NOT_FOUND, INTERNAL, UNAVAILABLE }

    public FirebaseFunctionsException(String message, Code code, Object details) {
        super(message, a_2.valueOf(code.name()), details);
    }

    public Code getCode() {
        return Code.valueOf(b.name());
    }

    public Object getDetails() {
        return c_4;
    }
}
