package com.dorterix.phantom.thrift

import com.twitter.scrooge.{
  TFieldBlob, ThriftStruct, ThriftStructCodec3}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer

object ThriftTest extends ThriftStructCodec3[ThriftTest] with Serializable {
  val Struct = new TStruct("ThriftTest")
  val IdField = new TField("id", TType.I32, 1)
  val IdFieldManifest = implicitly[Manifest[Int]]
  val NameField = new TField("name", TType.STRING, 2)
  val NameFieldManifest = implicitly[Manifest[String]]
  val TestField = new TField("test", TType.BOOL, 3)
  val TestFieldManifest = implicitly[Manifest[Boolean]]

  /**
   * Checks that all required fields are non-null.
   */
  def validate(_item: ThriftTest) {
    // Only `name` is checked, since `id` and `test` are primitives and cannot be null.
    if (_item.name == null) throw new TProtocolException("Required field name cannot be null")
  }

  override def encode(_item: ThriftTest, _oproto: TProtocol) { _item.write(_oproto) }

  override def decode(_iprot: TProtocol): ThriftTest =
    {
      // These defaults never reach a result, because a missing field throws below.
      var idValue: Int = 0
      var _got_id = false

      var nameValue: String = null
      var _got_name = false

      var testValue: Boolean = false
      var _got_test = false
      val _passthroughFields = Map.newBuilder[Short, TFieldBlob]
      var _done = false
      _iprot.readStructBegin()
      while (!_done) {
        val _field = _iprot.readFieldBegin()
        if (_field.`type` == TType.STOP) {
          _done = true
        } else {
          var _readField = false
          _field.id match {
            case 1 =>
              if (_field.`type` == TType.I32) {
                idValue = readIdValue(_iprot)
                _got_id = true
                _readField = true
              }
            case 2 =>
              if (_field.`type` == TType.STRING) {
                nameValue = readNameValue(_iprot)
                _got_name = true
                _readField = true
              }
            case 3 =>
              if (_field.`type` == TType.BOOL) {
                testValue = readTestValue(_iprot)
                _got_test = true
                _readField = true
              }
            case _ =>
              // Unknown field ids are kept as raw blobs so `write` can emit them again unchanged.
              _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
              _readField = true
          }
          // Known fields sent with an unexpected type are skipped
          if (!_readField) {
            // Skipping keeps the protocol aligned on the next field; the value keeps its default,
            // and the `_got_` check below then rejects the struct.
            TProtocolUtil.skip(_iprot, _field.`type`)
          }
          _iprot.readFieldEnd()
        }
      }
      _iprot.readStructEnd()

      // Every field is required: decoding fails unless each of ids 1, 2 and 3 arrived with its
      // expected type. A repeated field keeps the last value read.
      if (!_got_id) throw new TProtocolException("Required field 'ThriftTest' was not found in serialized data for struct ThriftTest")
      if (!_got_name) throw new TProtocolException("Required field 'ThriftTest' was not found in serialized data for struct ThriftTest")
      if (!_got_test) throw new TProtocolException("Required field 'ThriftTest' was not found in serialized data for struct ThriftTest")
      new Immutable(
        id = idValue,
        name = nameValue,
        test = testValue,
        _passthroughFields = _passthroughFields.result()
      )
    }

  def apply(
    id: Int,
    name: String,
    test: Boolean
  ): ThriftTest =
    new Immutable(
      id,
      name,
      test
    )

  /**
   * Every ThriftTest is itself a Product3, so the instance is returned directly and never yields
   * None.
   */
  def unapply(_item: ThriftTest): _root_.scala.Option[scala.Product3[Int, String, Boolean]] = _root_.scala.Some(_item)


  private def readIdValue(_iprot: TProtocol): Int = {
    _iprot.readI32()
  }

  private def writeIdField(id_item: Int, _oprot: TProtocol) {
    _oprot.writeFieldBegin(IdField)
    writeIdValue(id_item, _oprot)
    _oprot.writeFieldEnd()
  }

  private def writeIdValue(id_item: Int, _oprot: TProtocol) {
    _oprot.writeI32(id_item)
  }

  private def readNameValue(_iprot: TProtocol): String = {
    _iprot.readString()
  }

  private def writeNameField(name_item: String, _oprot: TProtocol) {
    _oprot.writeFieldBegin(NameField)
    writeNameValue(name_item, _oprot)
    _oprot.writeFieldEnd()
  }

  private def writeNameValue(name_item: String, _oprot: TProtocol) {
    _oprot.writeString(name_item)
  }

  private def readTestValue(_iprot: TProtocol): Boolean = {
    _iprot.readBool()
  }

  private def writeTestField(test_item: Boolean, _oprot: TProtocol) {
    _oprot.writeFieldBegin(TestField)
    writeTestValue(test_item, _oprot)
    _oprot.writeFieldEnd()
  }

  private def writeTestValue(test_item: Boolean, _oprot: TProtocol) {
    _oprot.writeBool(test_item)
  }


  object Immutable extends ThriftStructCodec3[ThriftTest] with Serializable {
    override def encode(_item: ThriftTest, _oproto: TProtocol) { _item.write(_oproto) }
    /**
     * Delegates to the companion codec, so both decode the same way.
     */
    override def decode(_iprot: TProtocol): ThriftTest = ThriftTest.decode(_iprot)
  }

  /**
   * The default read-only implementation of ThriftTest.  You typically should not need to
   * directly reference this class; instead, use the ThriftTest.apply method to construct
   * new instances.
   */
  class Immutable(
      val id: Int,
      val name: String,
      val test: Boolean,
      override val _passthroughFields: Map[Short, TFieldBlob])
    extends ThriftTest {
    /**
     * Builds an instance with no passthrough fields, as `apply` does.
     */
    def this(
      id: Int,
      name: String,
      test: Boolean
    ) = this(
      id,
      name,
      test,
      Map.empty
    )
  }

  /**
   * This Proxy trait allows you to extend the ThriftTest trait with additional state or
   * behavior and implement the read-only methods from ThriftTest using an underlying
   * instance.
   */
  trait Proxy extends ThriftTest {
    /**
     * Every accessor, including the passthrough map, is read from this instance.
     */
    protected def _underlying_ThriftTest: ThriftTest
    override def id: Int = _underlying_ThriftTest.id
    override def name: String = _underlying_ThriftTest.name
    override def test: Boolean = _underlying_ThriftTest.test
    override def _passthroughFields: Map[Short, TFieldBlob] = _underlying_ThriftTest._passthroughFields
  }
}

trait ThriftTest extends ThriftStruct
  with scala.Product3[Int, String, Boolean]
  with java.io.Serializable
{
  import ThriftTest._

  def id: Int
  def name: String
  def test: Boolean

  def _passthroughFields: Map[Short, TFieldBlob] = Map.empty
  def _1 = id
  def _2 = name
  def _3 = test

  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned.  Otherwise, if the specified field
   * is known and set, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): _root_.scala.Option[TFieldBlob] = {
    // Lazy, so a passthrough hit or an unknown id never allocates the buffer or protocol; 32 is
    // only the starting size.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    _passthroughFields.get(_fieldId) orElse {
      val _fieldOpt: _root_.scala.Option[TField] =
        _fieldId match {
          case 1 =>
            writeIdValue(id, _oprot)
            _root_.scala.Some(ThriftTest.IdField)
          case 2 =>
            // A null name gives None, so no blob is built for an unset name.
            if (name ne null) {
              writeNameValue(name, _oprot)
              _root_.scala.Some(ThriftTest.NameField)
            } else {
              _root_.scala.None
            }
          case 3 =>
            writeTestValue(test, _oprot)
            _root_.scala.Some(ThriftTest.TestField)
          case _ => _root_.scala.None
        }
      _fieldOpt match {
        case _root_.scala.Some(_field) =>
          // The buffer's backing array can be longer than what was written, so only the first
          // `_buff.length` bytes are copied into the blob.
          val _data = java.util.Arrays.copyOfRange(_buff.getArray, 0, _buff.length)
          _root_.scala.Some(TFieldBlob(_field, _data))
        case _root_.scala.None =>
          _root_.scala.None
      }
    }
  }

  /**
   * Collects TCompactProtocol-encoded field values according to `getFieldBlob` into a map.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): Map[Short, TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap

  /**
   * Sets a field using a TCompactProtocol-encoded binary blob.  If the field is a known
   * field, the blob is decoded and the resulting typed value is used in the returned instance.
   * If the field is not known, the blob is stored in a passthrough map, which is emitted
   * during serialization, allowing blind pass-through of unknown fields.
   * Returns an instance of ThriftTest
   */
  def setField(_blob: TFieldBlob): ThriftTest = {
    var id: Int = this.id
    var name: String = this.name
    var test: Boolean = this.test
    var _passthroughFields = this._passthroughFields
    _blob.id match {
      case 1 =>
        id = readIdValue(_blob.read)
      case 2 =>
        name = readNameValue(_blob.read)
      case 3 =>
        test = readTestValue(_blob.read)
      // `+=` rebinds the local var to a new map; this instance's passthrough map is not changed.
      case _ => _passthroughFields += (_blob.id -> _blob)
    }
    new Immutable(
      id,
      name,
      test,
      _passthroughFields)
  }

  /**
   * If the field is known, it is reverted to its default value.  In any case the field is
   * removed from the passthroughFields map, if present.
   * Returns an instance of ThriftTest
   */
  def unsetField(_fieldId: Short): ThriftTest = {
    var id: Int = this.id
    var name: String = this.name
    var test: Boolean = this.test

    _fieldId match {
      case 1 =>
        id = 0
      case 2 =>
        // Resetting name to null makes a later `write` throw in `validate`.
        name = null
      case 3 =>
        test = false
      case _ =>
    }
    // The field id is removed from the passthrough map even when it is a known field.
    new Immutable(
      id,
      name,
      test,
      _passthroughFields - _fieldId)
  }

  /**
   * Shortcuts for unsetField on each known field.
   */
  def unsetId: ThriftTest = unsetField(1)

  def unsetName: ThriftTest = unsetField(2)

  def unsetTest: ThriftTest = unsetField(3)


  override def write(_oprot: TProtocol) {
    ThriftTest.validate(this)
    _oprot.writeStructBegin(Struct)
    writeIdField(id, _oprot)
    if (name ne null) writeNameField(name, _oprot)
    writeTestField(test, _oprot)
    // Passthrough fields are written after the known fields, in the map's iteration order, before
    // the stop marker.
    _passthroughFields.values.foreach { _.write(_oprot) }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  def copy(
    id: Int = this.id,
    name: String = this.name,
    test: Boolean = this.test,
    _passthroughFields: Map[Short, TFieldBlob] = this._passthroughFields
  ): ThriftTest =
    new Immutable(
      id,
      name,
      test,
      _passthroughFields
    )

  override def canEqual(other: Any): Boolean = other.isInstanceOf[ThriftTest]

  override def equals(other: Any): Boolean =
    // Two instances with the same id, name and test but different passthrough fields are not
    // equal.
    _root_.scala.runtime.ScalaRunTime._equals(this, other) &&
      _passthroughFields == other.asInstanceOf[ThriftTest]._passthroughFields

  /**
   * Hashes only the three product fields. This still agrees with `equals`, because equal instances
   * share those fields.
   */
  override def hashCode(): Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)

  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)


  override def productArity: Int = 3

  /**
   * Product indexes are zero-based: index 0 is `id` (field id 1), index 2 is `test` (field id 3).
   */
  override def productElement(n: Int): Any = n match {
    case 0 => this.id
    case 1 => this.name
    case 2 => this.test
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: String = "ThriftTest"
}
