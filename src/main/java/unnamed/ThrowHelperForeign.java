package unnamed;

import android.os.Bundle;
import yads.d11;
import yads.f11;
import yads.ij1;

// Foreign cases of ThrowHelper, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ThrowHelperForeign {
    // ThrowHelper, first commit lines 12-15
 * One instance serves several factory interfaces, and kind picks which helper each override uses.
 * All the static helpers always throw and never return normally.
 */
public final class ThrowHelper implements yads.cp0, com.zmaticoo.sdk.video.exo.k, d11, yads.nq, yads.uy, yads.hj1 {
    // ThrowHelper, first commit lines 26-28
    public static void throwUnknownField(int i) {
        // The message comes from StringUtils2.concat with the index and the fixed text.
        throw new DuplicateNameException(StringUtils2.concat(i, "An unknown field for index "));
    // ThrowHelper, first commit lines 83-89
    public static void throwProtobufNested(String str) {
        // The throwable goes back out through sneakyThrow, so this method needs no throws clause
        // whatever n1 is declared as.
        try {
            throw new com.fyber.inneractive.sdk.protobuf.n1(str);
        } catch (Throwable e) {
            throw sneakyThrow(e);
    // ThrowHelper, first commit lines 105-109
    public static void throwProtobufDefault() {
        try {
            throw new com.fyber.inneractive.sdk.protobuf.m1();
        } catch (Throwable e) {
            throw sneakyThrow(e);
    // ThrowHelper, first commit lines 122-131
    public com.zmaticoo.sdk.video.exo.l a(Bundle bundle) {
        // Only kinds 3 and 17 have their own factories. Every other kind, including unlisted ones,
        // uses h1.
        switch (this.kind) {
            case 3:
                return com.zmaticoo.sdk.video.exo.f1.a(bundle);
            case 17:
                return com.zmaticoo.sdk.video.exo.g2.a(bundle);
            default:
                return com.zmaticoo.sdk.video.exo.h1.a(bundle);
    // ThrowHelper, first commit lines 136-137
    public void accept(Object obj) {
        yads.hq2.a((yads.fq2) obj);
    // ThrowHelper, first commit lines 141-147
    public yads.oq fromBundle(Bundle bundle) {
        // Only kind 10 maps to fk1. Any other kind uses gz0.
        switch (this.kind) {
            case 10:
                return yads.fk1.a(bundle);
            default:
                return yads.gz0.b(bundle);
    // ThrowHelper, first commit lines 152-153
    public int a(Object obj) {
        return ij1.a((yads.ui1) obj);
    // ThrowHelper, first commit lines 157-158
    public boolean a(int i, int i2, int i3, int i4, int i5) {
        return f11.b(i, i2, i3, i4, i5);
    // ThrowHelper, first commit lines 162-170
    public yads.xo0[] a() {
        // Kinds 1 and 11 have their own arrays. Any other kind gets the i0 result.
        switch (this.kind) {
            case 1:
                return yads.f0.a();
            case 11:
                return yads.fu0.a();
            default:
                return yads.i0.a();
}
