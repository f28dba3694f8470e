/* Stand-in for the host platform: the template a user picked (name, resource type, category). */
package com.galmetec.baseplot.data;

public class TemplateInputParam {

    private final String templateName;
    private final int templateType;
    private final String category;

    public TemplateInputParam(String templateName, int templateType, String category) {
        this.templateName = templateName;
        this.templateType = templateType;
        this.category = category;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getCategory() {
        return category;
    }
}
