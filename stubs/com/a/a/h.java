// Stand-in for the crash reporting kit that HexApp hands to a.a.a.a.f under this obfuscated name.
package com.a.a;

public class h {
}
