/*
 * Renders a labelled text input whose label, single-line mode and input mask come from XML styled
 * attributes read once in init. The chosen FieldInputMask entry sets the keyboard input type and,
 * when it has slots, an InputMaskState driven by a MaskTextWatcher on the edit text. bindField
 * pushes a RegistrationField's text in and toggles the error look, while unformattedInputValue
 * reads back through the same mask state.
 */
package me.sign.registration.fragments.common_views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.inflate
import databinding.RegistrationTextFieldBinding
import mask.InputMaskState
import me.sign.R
import registrationfields.InvalidRegistrationField
import registrationfields.RegistrationField
import slots.MaskSlots
import styleattrs.readString
import viewutils.applyBackgroundColor
import viewutils.applyTextColor
import watcher.MaskTextWatcher

class RegistrationTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

  /**
   * Each entry pairs an Android input type with an optional pattern where '_' is an input position
   * and any other character is fixed. Declaration order matters because the styled attribute is
   * read as an ordinal.
   */
  @Keep
  enum class FieldInputMask(val inputType: Int, val mask: String? = null) {
    PLAIN_TEXT(InputType.TYPE_CLASS_TEXT),
    MOBILE_PHONE(
        InputType.TYPE_CLASS_PHONE),
    EMAIL(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    /**
     * For example, SNILS has 14 positions: 11 input slots plus the fixed '-', '-' and space.
     */
    SNILS(InputType.TYPE_CLASS_PHONE,
        "___-___-___ __"),
    INN(InputType.TYPE_CLASS_PHONE, "____________"),
    INN_COMPANY(InputType.TYPE_CLASS_PHONE,
        "__________"),
    PASSPORT_SERIAL_NUMBER(
        InputType.TYPE_CLASS_PHONE),
    PASSPORT_ISSUED_BY_CODE(
        InputType.TYPE_CLASS_PHONE,
        "___-___"),
    OGRN(InputType.TYPE_CLASS_PHONE,
        "_____________"),
    OGRN_IP(InputType.TYPE_CLASS_PHONE,
        "_______________"),
    KPP(InputType.TYPE_CLASS_PHONE,
        "_________")
  }

  private val binding: RegistrationTextFieldBinding =
    RegistrationTextFieldBinding::class.inflate(LayoutInflater.from(this.context), this, true)

  private var inputMaskState: InputMaskState? = null

  var fieldInputValue: String
    get() = binding.etFieldValue.text.toString()
    set(value) = binding.etFieldValue.setText(value)

  /**
   * Loads the current text into the mask state at position 0 and asks it for the value without
   * formatting; with no mask state, as for PLAIN_TEXT or EMAIL, the result is an empty string.
   */
  val unformattedInputValue: String
    get() = inputMaskState
        ?.apply { insertAt(0, binding.etFieldValue.text.toString()) }
        ?.extractValue(false)
        .orEmpty()

  init {

    isSaveEnabled = true

    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RegistrationTextField)

    val fieldName = typedArray.readString(2)
    binding.tvFieldName.setText(fieldName)

    // The boolean at index 1 is inverted: false or absent gives a single-line input.
    val isSingleLine = !typedArray.getBoolean(1, false)
    binding.etFieldValue.isSingleLine = isSingleLine

    val maskTypeOrdinal = typedArray.getInt(
        0,
        -1
    )
    // A negative value, the default when index 0 is absent, falls back to PLAIN_TEXT; any other
    // value indexes values() directly, so it has to be a valid ordinal.
    val maskType =
      if (maskTypeOrdinal < 0) FieldInputMask.PLAIN_TEXT
      else FieldInputMask.values()[maskTypeOrdinal]
    setFieldTextMask(maskType)
    // Applied again because assigning inputType inside setFieldTextMask can change the single-line
    // setting.
    binding.etFieldValue.isSingleLine = isSingleLine

    typedArray.recycle()
  }

  fun bindField(registrationField: RegistrationField) {
    fieldInputValue = registrationField.text()
    setErrorState((registrationField as? InvalidRegistrationField)?.errorMessage)
  }

  private fun setFieldTextMask(fieldMaskType: FieldInputMask) {
    // Two entries take predefined MaskSlots; the rest parse their own pattern, and a null or blank
    // pattern leaves maskSlots null.
    val maskSlots = when (fieldMaskType) {
      FieldInputMask.PASSPORT_SERIAL_NUMBER -> MaskSlots.PASSPORT_SERIAL_NUMBER
      FieldInputMask.MOBILE_PHONE -> MaskSlots.MOBILE_PHONE
      else -> fieldMaskType.mask.takeUnless { it.isNullOrBlank() }
          ?.also { mask ->
            require(!mask.isEmpty()) { "String representation of the mask's slots is empty" }
          }
          ?.let { mask ->
            // '_' is a slot for user input, any other character is a fixed one
            Array(mask.length) { pos ->
              when (mask[pos]) {
                '_' -> MaskSlots.inputSlot()
                else -> MaskSlots.fixedSlot(mask[pos])
              }
            }
          }
    }
    // Only a non-null slot array creates mask state and attaches a watcher; each call attaches a
    // new watcher, and init calls this once.
    maskSlots?.let { slots ->
      inputMaskState = InputMaskState(slots)
      MaskTextWatcher(inputMaskState!!).attachTo(binding.etFieldValue)
    }
    binding.etFieldValue.inputType = fieldMaskType.inputType
  }

  private fun setErrorState(errorMessage: String?) {
    // Error state shows the icon, which shows the message in a short toast when tapped, and tints
    // background, label and input red; the else branch undoes each of these.
    if (errorMessage != null) {
      binding.imgError.setOnClickListener {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
      }
      binding.imgError.visibility = View.VISIBLE
      applyBackgroundColor(R.color.red_white, binding.root)
      binding.tvFieldName.applyTextColor(R.color.red_text)
      applyBackgroundColor(R.color.red_white, binding.etFieldValue)
    } else {
      binding.imgError.setOnClickListener(null)
      binding.imgError.visibility = View.GONE
      applyBackgroundColor(R.color.white_classic, binding.root)
      binding.tvFieldName.applyTextColor(R.color.gray_text)
      applyBackgroundColor(R.color.white_classic, binding.etFieldValue)
    }
  }
}
