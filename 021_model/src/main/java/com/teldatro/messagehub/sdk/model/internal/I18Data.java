/*
 * Mutable record of one localized entry: module, module version, locale, key, value and an int
 * deleted marker. Lombok's @Data supplies the getters and setters. The hand-written equals,
 * hashCode and toString take precedence over the ones Lombok would otherwise generate, and each
 * covers all six fields.
 */
package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

@Data
public class I18Data implements Model {

    private String module;
    private String moduleVer;
    private String locale;
    private String i18Key;
    private String i18Value;
    /**
     * A plain int, so it takes part in equals and hashCode by value and defaults to 0 for a new
     * instance.
     */
    private int deleted;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof I18Data)) return false;
        final I18Data other = (I18Data) o;
        // Delegating to the other side's canEqual keeps a.equals(b) and b.equals(a) consistent if
        // a subclass narrows canEqual.
        if (!other.canEqual(this)) return false;
        // The int field is compared directly. Each String field below counts two nulls as equal
        // and a null against a non-null value as unequal.
        if (this.getDeleted() != other.getDeleted()) return false;
        final Object this$module = this.getModule();
        final Object other$module = other.getModule();
        if (this$module == null ? other$module != null : !this$module.equals(other$module))
            return false;
        final Object this$moduleVer = this.getModuleVer();
        final Object other$moduleVer = other.getModuleVer();
        if (this$moduleVer == null ? other$moduleVer != null : !this$moduleVer.equals(other$moduleVer))
            return false;
        final Object this$locale = this.getLocale();
        final Object other$locale = other.getLocale();
        if (this$locale == null ? other$locale != null : !this$locale.equals(other$locale)) return false;
        final Object this$i18Key = this.getI18Key();
        final Object other$i18Key = other.getI18Key();
        if (this$i18Key == null ? other$i18Key != null : !this$i18Key.equals(other$i18Key)) return false;
        final Object this$i18Value = this.getI18Value();
        final Object other$i18Value = other.getI18Value();
        if (this$i18Value == null ? other$i18Value != null : !this$i18Value.equals(other$i18Value))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof I18Data;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The deleted value is added unchanged, and then each String adds its own hashCode, or 43
        // when it is null. Multiplication wraps on int overflow, which Java defines, so long
        // values still give a stable result.
        result = result * PRIME + this.getDeleted();
        final Object $module = this.getModule();
        result = result * PRIME + ($module == null ? 43 : $module.hashCode());
        final Object $moduleVer = this.getModuleVer();
        result = result * PRIME + ($moduleVer == null ? 43 : $moduleVer.hashCode());
        final Object $locale = this.getLocale();
        result = result * PRIME + ($locale == null ? 43 : $locale.hashCode());
        final Object $i18Key = this.getI18Key();
        result = result * PRIME + ($i18Key == null ? 43 : $i18Key.hashCode());
        final Object $i18Value = this.getI18Value();
        result = result * PRIME + ($i18Value == null ? 43 : $i18Value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "I18Data(module=" + this.getModule() + ", moduleVer=" + this.getModuleVer() + ", locale=" + this.getLocale() + ", i18Key=" + this.getI18Key() + ", i18Value=" + this.getI18Value() + ", deleted=" + this.getDeleted() + ")";
    }
}
