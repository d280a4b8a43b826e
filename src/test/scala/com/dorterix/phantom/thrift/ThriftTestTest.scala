/*
 * Tests for ThriftTest values, covering construction, proxy delegation, round trips on the binary
 * and compact protocols, passthrough of unknown fields, decoding checks, field blobs, equality and
 * the product view. The `struct` helper writes headers and values by hand, so tests can give
 * `decode` reordered, wrongly typed or missing fields. `alphaFields` is the wire form of `alpha`,
 * and several tests reorder it, extend it or drop parts of it.
 */
package com.dorterix.phantom.thrift

import com.twitter.scrooge.TFieldBlob
import org.apache.thrift.protocol._
import org.apache.thrift.transport.{TMemoryBuffer, TTransport}
import org.junit.Assert._
import org.junit.Test

class ThriftTestTest {
  private val alpha = ThriftTest(7, "alpha", true)
  /**
   * Each entry wraps a transport, so one protocol instance both writes and then reads back the
   * same buffer.
   */
  private val protocols: Seq[TTransport => TProtocol] =
    Seq(new TBinaryProtocol(_), new TCompactProtocol(_))

  private def binary(): TProtocol = new TBinaryProtocol(new TMemoryBuffer(64))

  /** Writes a struct by hand, field by field, so tests can send what `write` never would. */
  private def struct(fields: (TField, TProtocol => Unit)*): TProtocol = {
    val p = binary()
    p.writeStructBegin(ThriftTest.Struct)
    // Fields go out exactly in the order given, with nothing checked, so omissions, duplicates and
    // wrong types reach the reader unchanged.
    fields.foreach { case (f, value) => p.writeFieldBegin(f); value(p); p.writeFieldEnd() }
    p.writeFieldStop()
    p.writeStructEnd()
    p
  }

  private val alphaFields = Seq[(TField, TProtocol => Unit)](
    ThriftTest.IdField -> (_.writeI32(7)),
    ThriftTest.NameField -> (_.writeString("alpha")),
    ThriftTest.TestField -> (_.writeBool(true)))

  private val extra = TFieldBlob(new TField("extra", TType.I64, 9), {
    val b = new TMemoryBuffer(8); new TCompactProtocol(b).writeI64(42L); b.getArray.take(b.length)
  })

  @Test def makesValues(): Unit = {
    alpha.copy(name = "beta") match {
      case ThriftTest(id, name, test) => assertEquals((7, "beta", true), (id, name, test))
    }
    // The proxy forwards every accessor, passthrough fields included, to the value it wraps.
    val proxy = new ThriftTest.Proxy {
      protected def _underlying_ThriftTest = alpha.setField(extra)
    }
    assertEquals((7, "alpha", true), (proxy.id, proxy.name, proxy.test))
    assertEquals(Map(9.toShort -> extra), proxy._passthroughFields)
  }

  @Test def serializesAndDeserializesOnEachProtocol(): Unit = protocols.foreach { make =>
    val p = make(new TMemoryBuffer(64))
    ThriftTest.encode(alpha, p)
    // Three structs sit back to back in one buffer and are decoded in order, with the two codecs
    // reading each other's output.
    alpha.write(p)
    ThriftTest.Immutable.encode(alpha, p)
    assertEquals(Seq(alpha, alpha, alpha), Seq(ThriftTest.decode(p), ThriftTest.Immutable.decode(p), ThriftTest.decode(p)))
  }

  @Test def writesPassthroughAfterKnownFieldsAndReadsItBack(): Unit = {
    val p = binary()
    alpha.setField(extra).write(p)
    val decoded = ThriftTest.decode(p)
    assertEquals(alpha, decoded.unsetField(9))
    assertEquals(42L, decoded._passthroughFields(9).read.readI64())

    // `decoded` still carries field 9, so scanning its headers shows the known fields 1, 2 and 3
    // first and the passthrough after them.
    decoded.write(p)
    p.readStructBegin()
    val ids = Iterator.continually(p.readFieldBegin()).takeWhile(_.`type` != TType.STOP)
      .map { f => TProtocolUtil.skip(p, f.`type`); f.id.toInt }.toList
    assertEquals(List(1, 2, 3, 9), ids)
  }

  @Test(expected = classOf[TProtocolException]) def refusesNullNameOnWrite(): Unit =
    ThriftTest(7, null, true).write(binary())

  @Test def decodesFieldsInAnyOrder(): Unit =
    assertEquals(alpha, ThriftTest.decode(struct(alphaFields.reverse: _*)))

  @Test def skipsKnownFieldOfWrongType(): Unit = {
    val wrongId = new TField("id", TType.STRING, 1) -> ((p: TProtocol) => p.writeString("seven"))
    // The string-typed id is skipped and the real id 7 follows, so decoding succeeds. Without that
    // real id, field 1 is never filled.
    assertEquals(alpha, ThriftTest.decode(struct(wrongId +: alphaFields: _*)))
    try {
      ThriftTest.decode(struct(wrongId +: alphaFields.tail: _*))
      fail("a field sent only with the wrong type must count as missing")
    } catch { case _: TProtocolException => }
  }

  @Test def refusesEachMissingRequiredField(): Unit = alphaFields.indices.foreach { missing =>
    try {
      // `patch` drops the element at index `missing`, so for example index 1 sends only the id and
      // test fields.
      ThriftTest.decode(struct(alphaFields.patch(missing, Nil, 1): _*))
      fail(s"decoded without ${alphaFields(missing)._1.name}")
    } catch { case _: TProtocolException => }
  }

  @Test def readsFieldsAsBlobs(): Unit = {
    val withExtra = alpha.setField(extra)
    // Id 4 matches no field, so it gets no entry.
    val blobs = withExtra.getFieldBlobs(Seq[Short](1, 2, 3, 9, 4))
    assertEquals(Set[Short](1, 2, 3, 9), blobs.keySet)
    assertEquals(extra, blobs(9))
    assertEquals(7, blobs(1).read.readI32())
    assertEquals("alpha", blobs(2).read.readString())
    assertTrue(blobs(3).read.readBool())
    assertEquals(None, alpha.copy(name = null).getFieldBlob(2))
  }

  @Test def changesFieldsByBlob(): Unit = {
    val other = ThriftTest(8, "beta", false)
    Seq[Short](1, 2, 3).foreach { id =>
      // Field id n sits at product position n - 1, so id 2 maps to name.
      assertEquals(alpha.productElement(id - 1), other.setField(alpha.getFieldBlob(id).get).productElement(id - 1))
    }
    val withExtra = alpha.setField(extra)
    assertEquals(Map(9.toShort -> extra), withExtra._passthroughFields)
    assertTrue(alpha._passthroughFields.isEmpty)

    assertEquals(ThriftTest(0, null, false), alpha.unsetId.unsetName.unsetTest)
    assertEquals(alpha, withExtra.unsetField(9))
  }

  @Test def comparesAndShows(): Unit = {
    assertEquals(ThriftTest(7, "alpha", true), alpha)
    assertEquals(ThriftTest(7, "alpha", true).hashCode, alpha.hashCode)
    assertNotEquals(alpha, alpha.copy(id = 8))
    // Passthrough fields take part in equality.
    assertNotEquals(alpha, alpha.setField(extra))
    assertEquals("ThriftTest(7,alpha,true)", alpha.toString)
    assertEquals((3, "ThriftTest", List(7, "alpha", true)),
      (alpha.productArity, alpha.productPrefix, alpha.productIterator.toList))
  }
}
