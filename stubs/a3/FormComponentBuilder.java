// Stand-in for the UMP consent SDK's consent form component builder: the environment and the form
// configuration a form is made from.
package a3;

public final class FormComponentBuilder {
    public Object environment;
    public Object formConfig;
}
