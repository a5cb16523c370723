// Called by match/convert/ConvertJavaScript for the ETL field of "Test Map ETL" (FUNCTIONVALUE config/match/calculator.js::calculator)
function calculator(value) {
	return String(value * 2);
}
