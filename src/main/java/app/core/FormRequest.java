package app.core;

public class FormRequest {
}
