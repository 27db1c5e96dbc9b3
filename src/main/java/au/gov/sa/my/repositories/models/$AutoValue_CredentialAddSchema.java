package au.gov.sa.my.repositories.models;

/**
 * Immutable add-form field. label, hint and errorMessage (the form-field key) are required; the
 * others may be null, as the server may leave them out. equals and hashCode cover every field.
 */
abstract class $AutoValue_CredentialAddSchema extends CredentialAddSchema {

  private final String label;
  private final String hint;
  private final String inputType;
  private final Boolean required;
  private final String pattern;
  private final String placeholder;
  private final String errorMessage;
  private final String validationRegex;
  private final String defaultValue;

  $AutoValue_CredentialAddSchema(
      String label,
      String hint,
      String inputType,
      Boolean required,
      String pattern,
      String placeholder,
      String errorMessage,
      String validationRegex,
      String defaultValue) {
    if (label == null) {
      throw new NullPointerException("Null label");
    }
    this.label = label;
    if (hint == null) {
      throw new NullPointerException("Null hint");
    }
    this.hint = hint;
    this.inputType = inputType;
    this.required = required;
    this.pattern = pattern;
    this.placeholder = placeholder;
    if (errorMessage == null) {
      throw new NullPointerException("Null errorMessage");
    }
    this.errorMessage = errorMessage;
    this.validationRegex = validationRegex;
    this.defaultValue = defaultValue;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public String getHint() {
    return hint;
  }

  @Override
  public String getInputType() {
    return inputType;
  }

  @Override
  public Boolean isRequired() {
    return required;
  }

  @Override
  public String getPattern() {
    return pattern;
  }

  @Override
  public String getPlaceholder() {
    return placeholder;
  }

  @Override
  public String getErrorMessage() {
    return errorMessage;
  }

  @Override
  public String getValidationRegex() {
    return validationRegex;
  }

  @Override
  public String getDefaultValue() {
    return defaultValue;
  }

  @Override
  public String toString() {
    return "CredentialAddSchema{"
        + "label=" + label + ", "
        + "hint=" + hint + ", "
        + "inputType=" + inputType + ", "
        + "required=" + required + ", "
        + "pattern=" + pattern + ", "
        + "placeholder=" + placeholder + ", "
        + "errorMessage=" + errorMessage + ", "
        + "validationRegex=" + validationRegex + ", "
        + "defaultValue=" + defaultValue
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CredentialAddSchema) {
      CredentialAddSchema that = (CredentialAddSchema) o;
      return (this.label.equals(that.getLabel()))
           && (this.hint.equals(that.getHint()))
           && ((this.inputType == null) ? (that.getInputType() == null) : this.inputType.equals(that.getInputType()))
           && ((this.required == null) ? (that.isRequired() == null) : this.required.equals(that.isRequired()))
           && ((this.pattern == null) ? (that.getPattern() == null) : this.pattern.equals(that.getPattern()))
           && ((this.placeholder == null) ? (that.getPlaceholder() == null) : this.placeholder.equals(that.getPlaceholder()))
           && (this.errorMessage.equals(that.getErrorMessage()))
           && ((this.validationRegex == null) ? (that.getValidationRegex() == null) : this.validationRegex.equals(that.getValidationRegex()))
           && ((this.defaultValue == null) ? (that.getDefaultValue() == null) : this.defaultValue.equals(that.getDefaultValue()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.label.hashCode();
    h *= 1000003;
    h ^= this.hint.hashCode();
    h *= 1000003;
    h ^= (inputType == null) ? 0 : this.inputType.hashCode();
    h *= 1000003;
    h ^= (required == null) ? 0 : this.required.hashCode();
    h *= 1000003;
    h ^= (pattern == null) ? 0 : this.pattern.hashCode();
    h *= 1000003;
    h ^= (placeholder == null) ? 0 : this.placeholder.hashCode();
    h *= 1000003;
    h ^= this.errorMessage.hashCode();
    h *= 1000003;
    h ^= (validationRegex == null) ? 0 : this.validationRegex.hashCode();
    h *= 1000003;
    h ^= (defaultValue == null) ? 0 : this.defaultValue.hashCode();
    return h;
  }

  static final class Builder extends CredentialAddSchema.Builder {
    private String label;
    private String hint;
    private String inputType;
    private Boolean required;
    private String pattern;
    private String placeholder;
    private String errorMessage;
    private String validationRegex;
    private String defaultValue;

    Builder() {
    }

    @Override
    public CredentialAddSchema.Builder setHint(String hint) {
      if (hint == null) {
        throw new NullPointerException("Null hint");
      }
      this.hint = hint;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setLabel(String label) {
      if (label == null) {
        throw new NullPointerException("Null label");
      }
      this.label = label;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setInputType(String inputType) {
      this.inputType = inputType;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setRequired(Boolean required) {
      this.required = required;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setPattern(String pattern) {
      this.pattern = pattern;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setPlaceholder(String placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setErrorMessage(String errorMessage) {
      if (errorMessage == null) {
        throw new NullPointerException("Null errorMessage");
      }
      this.errorMessage = errorMessage;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setValidationRegex(String validationRegex) {
      this.validationRegex = validationRegex;
      return this;
    }

    @Override
    public CredentialAddSchema.Builder setDefaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }

    @Override
    public CredentialAddSchema build() {
      String missing = "";
      if (label == null) {
        missing += " label";
      }
      if (hint == null) {
        missing += " hint";
      }
      if (errorMessage == null) {
        missing += " errorMessage";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CredentialAddSchema(
          label,
          hint,
          inputType,
          required,
          pattern,
          placeholder,
          errorMessage,
          validationRegex,
          defaultValue);
    }
  }

}
